/*
 * Stand-in for the game's native library (libbossgame): the Cocos2d-x game itself is not here.
 * It implements the BossMainApi.native* methods that the Java side calls, and each prints one line
 * through Java's System.out, e.g. "bossgame: nativeCallBackVacResult(0, order-1, msg, 0)", so a run
 * shows what the game received.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

/* Prints "bossgame: name(args)"; kinds holds one letter an argument: i for jint, s for jstring. */
static void say(JNIEnv *env, const char *name, const char *kinds, ...)
{
    char line[8192];
    size_t n = (size_t) snprintf(line, sizeof line, "bossgame: %s(", name);
    va_list ap;
    va_start(ap, kinds);
    for (const char *k = kinds; *k && n < sizeof line; k++) {
        const char *sep = k == kinds ? "" : ", ";
        if (*k == 'i') {
            n += (size_t) snprintf(line + n, sizeof line - n, "%s%d", sep, (int) va_arg(ap, jint));
        } else {
            jstring js = va_arg(ap, jstring);
            const char *s = js ? (*env)->GetStringUTFChars(env, js, NULL) : NULL;
            n += (size_t) snprintf(line + n, sizeof line - n, "%s%s", sep, s ? s : "null");
            if (s) (*env)->ReleaseStringUTFChars(env, js, s);
        }
    }
    va_end(ap);
    if (n < sizeof line) snprintf(line + n, sizeof line - n, ")");
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jclass printStream = (*env)->GetObjectClass(env, out);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V"),
            (*env)->NewStringUTF(env, line));
}

#define API(name) JNIEXPORT void JNICALL Java_com_pellazo_publicFunc_BossMainApi_##name
typedef jclass C;
typedef jstring S;

API(nativeCallBackImageTake)(JNIEnv *e, C c, jint a) { say(e, "nativeCallBackImageTake", "i", a); }
API(nativeCallBackKeyboardChanged)(JNIEnv *e, C c, jint a, jint b) { say(e, "nativeCallBackKeyboardChanged", "ii", a, b); }
API(nativeCallBackWebViewReturnParam)(JNIEnv *e, C c, S a) { say(e, "nativeCallBackWebViewReturnParam", "s", a); }
API(nativeWebViewClose)(JNIEnv *e, C c) { say(e, "nativeWebViewClose", ""); }
API(nativeCallBackImeActionDone)(JNIEnv *e, C c, jint a) { say(e, "nativeCallBackImeActionDone", "i", a); }
API(nativeCallBackGoogleVacData)(JNIEnv *e, C c, S a, S b, S d) { say(e, "nativeCallBackGoogleVacData", "sss", a, b, d); }
API(nativeCallBackVacResult)(JNIEnv *e, C c, jint a, S b, S d, jint f) { say(e, "nativeCallBackVacResult", "issi", a, b, d, f); }
API(nativeRewardedAdLoadLogByPlatformType)(JNIEnv *e, C c, jint a, jint b) { say(e, "nativeRewardedAdLoadLogByPlatformType", "ii", a, b); }
API(nativeSendSetUserNameAndPwdReq)(JNIEnv *e, C c, S a, S b) { say(e, "nativeSendSetUserNameAndPwdReq", "ss", a, b); }
API(nativeSendUserData)(JNIEnv *e, C c, S a) { say(e, "nativeSendUserData", "s", a); }
API(nativeSendShareLogByPlatformType)(JNIEnv *e, C c, jint a, jint b, S d) { say(e, "nativeSendShareLogByPlatformType", "iis", a, b, d); }
JNIEXPORT jboolean JNICALL Java_com_pellazo_publicFunc_BossMainApi_nativeCallBackKeyDown(JNIEnv *e, C c, jint a, jint b)
{
    say(e, "nativeCallBackKeyDown", "ii", a, b);
    return JNI_FALSE;
}
API(nativeCallBackGPS)(JNIEnv *e, C c, jint a, S b) { say(e, "nativeCallBackGPS", "is", a, b); }
API(nativeCallBackAfLink)(JNIEnv *e, C c, jint a, S b) { say(e, "nativeCallBackAfLink", "is", a, b); }
API(nativeCallBackLineAuthReult)(JNIEnv *e, C c, jint a, S b, S d) { say(e, "nativeCallBackLineAuthReult", "iss", a, b, d); }
API(nativeCallBackFBAuthReult)(JNIEnv *e, C c, jint a, S b, S d) { say(e, "nativeCallBackFBAuthReult", "iss", a, b, d); }
API(nativeCallBackIntentMsg)(JNIEnv *e, C c, S a, S b, S d) { say(e, "nativeCallBackIntentMsg", "sss", a, b, d); }
API(nativeCallBackPipStateChange)(JNIEnv *e, C c, jint a) { say(e, "nativeCallBackPipStateChange", "i", a); }
API(nativeCallBackFireBaseMessaging)(JNIEnv *e, C c, S a, jint b) { say(e, "nativeCallBackFireBaseMessaging", "si", a, b); }
API(nativeCallBackFireBaseExtraMessage)(JNIEnv *e, C c, jint a, jint b, jint d) { say(e, "nativeCallBackFireBaseExtraMessage", "iii", a, b, d); }
API(nativeCallBackMessageOpenResult)(JNIEnv *e, C c, jint a) { say(e, "nativeCallBackMessageOpenResult", "i", a); }
API(nativeCallBackHttpsRes)(JNIEnv *e, C c, jint a, jint b, S d) { say(e, "nativeCallBackHttpsRes", "iis", a, b, d); }
