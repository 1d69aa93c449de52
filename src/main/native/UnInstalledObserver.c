/* The UnInstalledObserver library that MainActivity loads. No native method is declared in Java,
 * so the library only has to load. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
