/*
 * Holds one employee's login id, password, device id and status as mutable strings, all four
 * required and set together by the single constructor.
 */
package com.quavera.smileservice.LoginPage.util

class EmployeeData {


    var strEmployeeId: String
    var strEmployeePassword: String
    var strEmployeeDeviceId: String
    var strstatus: String
    constructor(strEmployeeId:String,
                strEmployeePassword:String,
                strEmployeeDeviceId:String,
                strstatus:String){
        this.strEmployeeId=strEmployeeId
        this.strEmployeePassword=strEmployeePassword
        this.strEmployeeDeviceId=strEmployeeDeviceId
        this.strstatus=strstatus
    }
}
