package com.quavera.smileservice.ExecutiveleaveApply.Adapter.presenter

interface RepositoryRowView1 {
    fun  settext(date:String)
}
