/*
 * Shared string constants: a temp directory, a system property key for audio mute, device model
 * names and a ringtone path.
 */
package com.android.apidemoi.utils;

import android.os.Environment;

/**
 * TMP_DIRPATH is built once, at class load, from the external storage path; its trailing slash
 * lets callers append file names.
 */
public class Constant {
    //文件目录
    public final static String TMP_DIRPATH = Environment.getExternalStorageDirectory().getPath() + "/democasei-tmp/";
    //property key
    public final static String AUDIO_MUTE = "vendor.audio.mute";

    //手机型号
    public final static String PHONE_MODEL_I56A = "i56A";
    public final static String PHONE_MODEL_X7A = "X7A";
    public final static String PHONE_MODEL_J7A = "J7A";
    public final static String PHONE_MODEL_VS32 = "VS32";
    public final static String PHONE_MODEL_F600S = "F600S";

    //文件路径
    public final static String RING_FILE_PATH = "/system/media/audio/ringtones/Happy_Technology_Logo.ogg";


}
