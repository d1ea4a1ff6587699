/*
 * Static lookup table from bank id strings "1" to "17" to BankInfo entries, each carrying that id,
 * a blank second field and a mipmap icon resource. It is filled once by the static initializer
 * when the class loads. LinkedHashMap keeps insertion order, so iteration yields ids 1 through 17
 * in sequence.
 */
package com.calverex.common.util;

import com.calverex.common.R;
import com.calverex.common.bean.BankInfo;

import java.util.LinkedHashMap;

public class BankInfos {
    /**
     * Public and mutable; any entry put here later is iterated after "17".
     */
    public static LinkedHashMap<String, BankInfo> BANKS = new LinkedHashMap<>();

    static{
        // Each key repeats the first BankInfo constructor argument, so a BankInfo's id string can
        // be used to look it up again.
        BANKS.put("1", new BankInfo("1", "", R.mipmap.zhaoshang_bank));
        BANKS.put("2", new BankInfo("2", "", R.mipmap.gongshang_bank));
        BANKS.put("3", new BankInfo("3", "", R.mipmap.jianshe_bank));
        BANKS.put("4", new BankInfo("4", "", R.mipmap.pufa_bank));
        BANKS.put("5", new BankInfo("5", "", R.mipmap.nongye_bank));
        BANKS.put("6", new BankInfo("6", "", R.mipmap.minsheng_bank));
        BANKS.put("7", new BankInfo("7", "", R.mipmap.xingye_bank));
        BANKS.put("8", new BankInfo("8", "", R.mipmap.pingan_bank));
        BANKS.put("9", new BankInfo("9", "", R.mipmap.jiaotong_bank));
        BANKS.put("10", new BankInfo("10", "", R.mipmap.zhongxin_bank));
        BANKS.put("11", new BankInfo("11", "", R.mipmap.guangda_bank));
        BANKS.put("12", new BankInfo("12", "", R.mipmap.huaxia_bank));
        BANKS.put("13", new BankInfo("13", "", R.mipmap.china_bank));
        BANKS.put("14", new BankInfo("14", "", R.mipmap.guangfa_bank));
        BANKS.put("15", new BankInfo("15", "", R.mipmap.beijing_bank));
        BANKS.put("16", new BankInfo("16", "", R.mipmap.ningbo_bank));
        BANKS.put("17", new BankInfo("17", "", R.mipmap.youchu_bank));
    }

}
