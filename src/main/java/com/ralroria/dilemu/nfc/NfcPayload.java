package com.ralroria.dilemu.nfc;

// Field names are the JSON keys read and written by Gson
public class NfcPayload {
    // 0: video, 1: web page
    public int a;
    // video id
    public long b;
    // web page url
    public String c;
}
