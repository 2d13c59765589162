/*
 * Builds a cow's eight-day milk weight table from its raw data block: rows 0–7 are the days,
 * oldest first, with row 7 as today, and Exp, Dev and Avg rows are added after them. Each stored
 * byte holds a weight in half units and is located through getMilkWeightLocation. The constructor
 * computes averages, daily totals, expected weights and deviations in that order, because each
 * step uses the one before. getItem serves cells by 1-based column and row numbers, and
 * getWeekAverage with HelpWeekAvg forecasts a milking from the previous days.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;
import com.norvelin.dsee.DailyMilkWeight;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.NotImplementedException;

class BlockDailyMilkWeights extends com.norvelin.dsee.DailyMilkWeights {
private static final long serialVersionUID = 1L;//for serialization version number

private int useDays = 8;

private int dailyMilksOffset = 992;
private byte[] rawData;

protected BlockDailyMilkWeights(BlockOverhead bo, byte[] rawData)
{
	if (bo.blockMap != null) {
		dailyMilksOffset = bo.blockMap.get("cmDAILY_LOC");
	}
	this.rawData = rawData;
	if (bo.tmsMilked == 0) {
		return;
	}
	int day, time;
	for (day = 0; day < 8; day++) {
		add (new DailyMilkWeight (DcDate.datePlusDays (DcDate.delphiBaseDate, bo.dailyMilkStartDays + day), bo.tmsMilked));
	}
	today = get(7);
	today.setColumnHeader("Today");
	expected = new DailyMilkWeight("Exp", bo.tmsMilked);
	add (expected);
	deviation = new DailyMilkWeight("Dev", bo.tmsMilked);
	add (deviation);
	average = new DailyMilkWeight("Avg", bo.tmsMilked);
	add (average);
	timesMilked = bo.tmsMilked;
	for (day = 0; day < 8; day++) {
		DailyMilkWeight dw = get(day);
		for (int time1 = 0; time1 < bo.tmsMilked; time1++) {
			// The byte is read unsigned and halved, so a stored 37 gives 37*5/10 = 18.5, and bytes
			// above 127 give up to 127.5.
			float value = ((BinaryOps.ubyte(rawData[getMilkWeightLocation(day, time1)])) * 5) / 10f;
			dw.setWeight(time1, value);
		}
	}
	int daysWithData;
	float mWeight;
	float milkWeight;
	for (int time1 = 0; time1 < bo.tmsMilked; time1++) {
		average.setWeight(time1, 0f);
		daysWithData = 0;
		// Only the seven days before today feed the average; a weight of 5 or less still counts
		// toward the divisor but adds nothing to the sum.
		for (day = 0; day < 7; day++) {
			milkWeight = get(day).getWeight(time1);
			if (milkWeight != 0) {
				daysWithData++;
				if (milkWeight > 5f) average.addWeight(time1, Math.round(milkWeight));
			}
		}
		if (daysWithData > 1) average.normalizeWeight(time1, daysWithData);
	}
	for (day = 0; day < 8; day++) {
		DailyMilkWeight dw = get(day);
		dw.setTotal(0);
		boolean milked = false;
		for (time = 0; time < bo.tmsMilked; time++) {
			milkWeight = dw.getWeight( time);
			// A milking with weight 0 is filled in from that milking's average, but a day with no
			// real weight keeps a total of 0.
			if (milkWeight != 0.5f) {// 0.5 entries are left out of the total
				if (milkWeight == 0f) {
					dw.addTotal(average.getWeight(time));
				} else {
					dw.addTotal(Math.round(milkWeight));
					milked = true;
				}
			}
		}
		if(!milked) dw.setTotal(0);
	}
	average.setTotal(0);
	mWeight = 0;
	float totalExpected = 0;
	int time1;
	for (time1 = 0; time1 < bo.tmsMilked; time1++) {
		average.addTotal(average.getWeight(time1));
		try {
			// Passing 99 leaves useDays as it is and, being above 7, turns on the trend projection
			// in HelpWeekAvg; on NotImplementedException that milking's expected weight stays
			// unset.
			mWeight = getWeekAverage(time1 + 1, 99);//expected milk weight for this milking
			expected.setWeight(time1, mWeight);
			totalExpected += mWeight;
		} catch (NotImplementedException e) {
		}
	}
	expected.setTotal(totalExpected);
	deviation.setTotal(0);
	float milkToday;
	for (time1 = 0; time1 < bo.tmsMilked; time1++) {
		mWeight = today.getWeight(time1);
		if (mWeight > 0) {
			milkToday = mWeight - expected.getWeight(time1);
			deviation.setWeight(time1, Math.round(milkToday));
			deviation.addTotal(milkToday);
		}
	}
}

private int getMilkWeightLocation(int dayNum, int timeMilked)
{
	// The first three milkings are stored three per day, so day 2, milking 1 sits at offset+7; the
	// fourth follows that 24-byte area with one byte per day, so day 5 sits at offset+29.
	int location = dailyMilksOffset;
	if (timeMilked == 3) {
		location += 3 * 8;
		location += dayNum;
	}
	else
	if ((dayNum >= 0) && (dayNum <= 7)) {
		location += dayNum * 3;
		location += timeMilked;
	}
	return location;
}

protected Object getItem(int timeMilked, int lactNo) throws NotImplementedException
{
	Object result;
	int l = lactNo - 1;//0-indexing
	int t = timeMilked - 1;//0-indexing
	// Column 4 returns the row total before any remapping; with more than three milkings, column 5
	// reads the third milking. Row 100 gives expected weights, row 1 the average, column 0 the
	// header, and columns past timesMilked are read raw from the block.
	if (timeMilked == 4) {
		return (get(l).getTotal());
	}
	if ((timesMilked > 3) && (timeMilked == 5)) {
		t = 2;
	}
	if (l == 99) {
		result = new Float(expected.getWeight(t));
	} else
	if (l == 0) {
		result = new Float(average.getWeight(t));
	} else
	if (t == -1) {
		result = get(l).getColumnHeader();
	} else {
		if (t >= timesMilked) {
			//raw value from the data block
			result = new Float((BinaryOps.ubyte(rawData[getMilkWeightLocation(l, t)])) * 5f / 10f);
		} else {
			result = new Float(get(l).getWeight(t));
		}
	}
	return result;
}

/**
 * Expected weight for one milking time (1..4), otherwise the sum over all milkings
 */
private int getWeekAverage(int time, int today) throws NotImplementedException
{
	float mWeight;
	int i;

	if (!((today < 1) | (today > 7))) {
		useDays = today;
	}

	if (( (time == 1) | (time == 2) | (time == 3) | (time == 4) )) {
		mWeight = HelpWeekAvg(time, today);
	} else {
		mWeight = 0;
		for (i = 1; i<= timesMilked; i++){
			mWeight += HelpWeekAvg(i, today);
		}
	}
	return(Math.round(mWeight));
}

/**
 * Expected weight for one milking time, from the weights of the previous days
 */
protected int HelpWeekAvg(int time, int today) throws NotImplementedException
{
	int i;
	int j;
	float mWeight;
	float[] milks = new float[8];
	float mBase;
	float mWsum;
	float mxValue;
	int icount;
	float mxMilk;
	if (time > 4) {
		throw new NotImplementedException();
	}
	i = 8 - useDays;
	icount = 0;
	mWsum = 0;
	mxValue = 0;
	// i is incremented before storing, so days 0–6 land in milks[1..7]; half-unit weights count in
	// icount but not in the sum.
	while (i < 7) {
		mWeight = get(i).getWeight(time - 1);
		i++;
		milks[i] = mWeight;
		if (mWeight != 0) {
			icount++;
		}
		if (mWeight > 0.5) {
			mWsum += mWeight;
		}
		if (mWeight > mxValue) {
			mxValue = mWeight;
		}
	}
	mWeight = this.today.getWeight( time - 1);
	if (icount != 0) {
		mWeight = mWsum / icount;
	}
	for (i = 0; i <= 7; i++) {
		if (milks[i] == 0) {
			milks[i] = mWeight;
		}
	}
	// When today is above 7, a damped trend is added to the latest day and then bounded. Example:
	// six days of 20 then 22 give a trend of 0.85*2 = 1.7, a base of 23.7 and a mean of 142/7 ≈
	// 20.29, so the result truncates to 23.
	if (today > 7) {
		mBase = 0;
		for (j = 2; j <= 7; j++) {
			mBase = 85 * (mBase + milks[j] - milks[j - 1]) / 100f;
		}
		mBase = (milks[7] + mBase);
		if (mBase < 20f) {
			mBase = (milks[7] / 2f);
		}
		mxMilk = mxValue + today;
		if (mBase > mxMilk) {
			mBase = mxMilk;
		}
		if (mBase < mWeight) {
			mBase = mWeight;
		}
		mWeight = mBase;
	}
	int mResult = (int) mWeight;
	return(mResult);
}

}
