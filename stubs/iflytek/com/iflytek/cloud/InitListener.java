// Stand-in for the iFlytek speech SDK: the initialisation callback type createSynthesizer accepts.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
