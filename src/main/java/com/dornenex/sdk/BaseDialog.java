package com.dornenex.sdk;

/** The SDK's queued pact dialogs (NoticeDialog, UserTipsDialog, PrivacyHintDialog) extend it. */
public class BaseDialog {
}
