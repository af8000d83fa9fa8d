/*
 * Holds a notification type's name, count and id. All three are mutable and are set together by
 * the only constructor.
 */
package com.quavera.smileservice.genericutil

class TypeOfNotification {
    var typename: String
    var typeCount: Int
    var notificationtypeId: Int

    constructor(typename: String, typeCount: Int, notificationtypeId: Int) {
        this.typename = typename
        this.typeCount = typeCount
        this.notificationtypeId = notificationtypeId
    }
}
