/*
 * Receives SMS Retriever broadcasts and, when the status is success, reads the message text. It
 * strips a prefix built from the sms_otp_app_name setting in AppConfig, keeps the first line and
 * passes extractOtp's result to the shared static callback. The callback lives in the companion
 * object, so a screen must assign it before the SMS arrives, and it stays set until something
 * clears it. With no callback, or without that setting, the message is only logged. Exceptions
 * thrown while parsing are caught and printed, not rethrown.
 */
package com.evravan.jewelflowpro.utils.helper_classes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import app.ui.AppConfig
import logging.d
import strings.extractOtp

class OtpReceiver : BroadcastReceiver() {

    companion object {

        /**
         * A single listener for the whole receiver: it is written from outside and read on each
         * successful broadcast, so only the last one assigned gets codes.
         */
        @JvmField var callback: OtpCallback? = null

    }

    override fun onReceive(context: Context, intent: Intent)
    {

        // Any other action delivered to this receiver is ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {

            val extras = intent.extras
            // Android 13 (API 33) added a typed getParcelable overload, and older versions use the
            // untyped one. A missing extras bundle gives null either way.
            val smsRetrieverStatus: Status?

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    smsRetrieverStatus =
                        extras?.getParcelable(SmsRetriever.EXTRA_STATUS, Status::class.java)

                } else {
                    smsRetrieverStatus =
                        extras?.getParcelable(SmsRetriever.EXTRA_STATUS)
                }


            // A null status, or any code other than SUCCESS, is dropped without a callback.
            when (smsRetrieverStatus?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    // Extract the one-time code from the message and pass it to the callback
                    "OTP_Message".d(message)

                    if (callback != null && AppConfig.getInstance().settings.containsKey("sms_otp_app_name"))
                    {
                        try {

                            val name = AppConfig.getInstance().settings["sms_otp_app_name"]
                            // Every exact occurrence of this prefix is removed. If the sender's
                            // wording differs by even one space, nothing is removed and the whole
                            // text goes on to extractOtp.
                            val prefix ="<#>  "+name?.trim()+ ": Your verification code is"
                            val messageContent= message.replace(prefix,"")
                            // Keeps only the text before the first newline, so "123456\nabc" gives
                            // "123456". dropLastWhile removes trailing empty pieces, so text made
                            // only of newlines leaves an empty array, and [0] throws into the
                            // catch below.
                            val navStopTransport = messageContent.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]

                            callback!!.onOtpReceived(navStopTransport.extractOtp())
                        }
                        catch (e:Exception){
                            e.printStackTrace()
                        }

                    }

                }
            }
        }


    }


    interface OtpCallback {
        fun onOtpReceived(otp:String)

    }
}
