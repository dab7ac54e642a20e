/*
 * Wraps the list of ratings from a query reply; the list is null until set.
 */
package com.prinolia.jsonbean.scorebean;

import java.util.List;

/**
 * 评价查询返回的列表
 */
public class ScoreBeanList {

	private List<ScoreData> scoreData;

	public List<ScoreData> getScoreData() {
		return scoreData;
	}

	public void setScoreData(List<ScoreData> scoreData) {
		this.scoreData = scoreData;
	}

}
