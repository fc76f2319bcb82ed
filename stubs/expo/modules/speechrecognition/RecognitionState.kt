// Stand-in for expo-speech-recognition's recognition state (npm-only library, see README): the
// states that the module's switch map (`d`) names.
package expo.modules.speechrecognition

enum class RecognitionState { INACTIVE, STARTING, ACTIVE, STOPPING }
