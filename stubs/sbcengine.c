/*
 * Stand-in for the native "sbcengine" game engine and renderer, which are not rebuilt here.
 * Each of SBCEngine's native methods only logs its name and arguments through android.util.Log
 * (tag "sbcengine"). engine_message answers message 1 (SBCEngine.MESAGE_OUT_BACK_PRESSED) by
 * calling SBCEngine.finishApp(), as the engine's top screen does on back.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *format, ...) {
	char text[128];
	va_list args;
	va_start(args, format);
	vsnprintf(text, sizeof(text), format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "sbcengine"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_zenletro_sbcengine_SBCEngine_engine_1start(JNIEnv *env, jclass cls, jobject assetManager) {
	logCall(env, "engine_start %s", assetManager ? "assets" : "null");
}

JNIEXPORT void JNICALL Java_com_zenletro_sbcengine_SBCEngine_engine_1stop(JNIEnv *env, jclass cls, jboolean finishing) {
	logCall(env, "engine_stop %s", finishing ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_zenletro_sbcengine_SBCEngine_engine_1run(JNIEnv *env, jclass cls) {
	logCall(env, "engine_run");
}

JNIEXPORT void JNICALL Java_com_zenletro_sbcengine_SBCEngine_engine_1tick(JNIEnv *env, jclass cls) {
	logCall(env, "engine_tick");
}

JNIEXPORT void JNICALL Java_com_zenletro_sbcengine_SBCEngine_engine_1resume(JNIEnv *env, jclass cls) {
	logCall(env, "engine_resume");
}

JNIEXPORT void JNICALL Java_com_zenletro_sbcengine_SBCEngine_engine_1pause(JNIEnv *env, jclass cls) {
	logCall(env, "engine_pause");
}

JNIEXPORT void JNICALL Java_com_zenletro_sbcengine_SBCEngine_engine_1set_1screen_1size(JNIEnv *env, jclass cls, jint width, jint height) {
	logCall(env, "engine_set_screen_size %d %d", width, height);
}

JNIEXPORT void JNICALL Java_com_zenletro_sbcengine_SBCEngine_engine_1on_1touch(JNIEnv *env, jclass cls, jint index, jint action, jint actionIndex) {
	logCall(env, "engine_on_touch %d %d %d", index, action, actionIndex);
}

JNIEXPORT void JNICALL Java_com_zenletro_sbcengine_SBCEngine_engine_1message(JNIEnv *env, jclass cls, jint message, jint parameter1, jint parameter2) {
	logCall(env, "engine_message %d %d %d", message, parameter1, parameter2);
	if (message == 1) {
		jmethodID finishApp = (*env)->GetStaticMethodID(env, cls, "finishApp", "()I");
		(*env)->CallStaticIntMethod(env, cls, finishApp);
	}
}
