/*
 * The questionnaire asked when an issue's appointment is changed: its id, the question text and
 * the answers to choose from.
 */
package com.quavera.smileservice.genericutil

class Questionaire(questionnaireId: String, questionnaireAns: String, dataValues: ArrayList<String>) {
    private var mQuestionnaireId: String = questionnaireId
    private var mQuestionnaireAns: String = questionnaireAns
    private var mDataValues: ArrayList<String> = dataValues

    fun getQuestionnaireId(): String {
        return mQuestionnaireId
    }

    /**
     * The question text, shown as the dialog title.
     */
    fun getQuestionnaireAns(): String {
        return mQuestionnaireAns
    }

    fun getDataValues(): ArrayList<String> {
        return mDataValues
    }
}
