// Stand-in for the iFlytek speech SDK: the error given to SynthesizerListener.onCompleted.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
