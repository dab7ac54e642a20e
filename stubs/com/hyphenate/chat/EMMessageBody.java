/*
 * 替身(stand-in):代替环信 SDK 的 EMMessageBody。消息体只有文字(EMTextMessageBody)和图片(EMImageMessageBody)两种。
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
