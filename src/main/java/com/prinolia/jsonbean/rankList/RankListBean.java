/*
 * Pairs an int rankMe with a list of RankData; until set, they read 0 and null.
 */
package com.prinolia.jsonbean.rankList;

import java.util.List;

/**
 * 排行榜数据bean
 * */
public class RankListBean {
    private int rankMe;

    public int getRankMe() {
        return rankMe;
    }

    public void setRankMe(int rankMe) {
        this.rankMe = rankMe;
    }

    /**
     * Returns the held list, not a copy, so edits made through it change this bean.
     */
    public List<RankData> getRankData() {
        return rankData;
    }

    public void setRankData(List<RankData> rankData) {
        this.rankData = rankData;
    }

    private List<RankData> rankData;

}
