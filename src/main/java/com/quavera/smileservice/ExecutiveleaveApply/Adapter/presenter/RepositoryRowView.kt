package com.quavera.smileservice.ExecutiveleaveApply.Adapter.presenter

interface RepositoryRowView {
    fun  settext(date:String)
}
