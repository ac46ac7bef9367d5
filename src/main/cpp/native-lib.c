/* native-lib: MainActivity.stringFromJNI(), the app's key (FConfig.KEY); a placeholder value like the others in the code. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_taotao_kuoyue_MainActivity_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "YOUR_NATIVE_KEY_");
}
