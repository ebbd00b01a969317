package com.garlaren.hesheng.bean;

/**
 * Data of pushData.htm (flash-sale reminder). Callers read only the envelope's success and msg,
 * so it has no fields; Gson skips every key.
 */
public class pushdatabean {
}
