/*
 * Pairs a questionnaire detail id with its answer; both are lateinit, so each setter must run
 * before that field is read.
 */
package com.quavera.smileservice.genericutil

class AppointmentDetails{

    lateinit var QuestionnaireDetailsId:String
    lateinit var QuestionnaireAnswer:String


    fun SetQuestionnaireId(data:String)
    {
        QuestionnaireDetailsId=data
    }

    fun SetQuestionnaireAns(data:String)
    {
        QuestionnaireAnswer=data
    }


}
