/*
 * Holds four lists of per-age reference entries for boy and girl heights and weights. Each
 * HWeightInfo carries SD0, addSD1 to addSD3 and subSD1 to subSD3 for one age.
 */
package com.ralroria.dilemu.data.enity;

import java.util.List;

public class HWeightResult {

    public List<HWeightInfo> boyHeights;
    public List<HWeightInfo> boyWeights;
    public List<HWeightInfo> girlHeights;
    public List<HWeightInfo> girlWeights;

    public static class HWeightInfo {
        public float SD0;
        public float addSD1;
        public float addSD2;
        public float addSD3;
        public float subSD1;
        public float subSD2;
        public float subSD3;
        public int age;

    }

}
