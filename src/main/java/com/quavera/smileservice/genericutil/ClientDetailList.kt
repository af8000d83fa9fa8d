/*
 * Wraps one client name as a single mutable property.
 */
package com.quavera.smileservice.genericutil

 class ClientDetailList(var clientName: String)
