package com.prirator.mm.eventdispatch.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.historykey.HistoryKey;
import com.prirator.mm.entity.hosdata.Hos;
import com.prirator.mm.entity.hosdata.HosParam;
import com.prirator.mm.eventbus.event.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Local data the screens share: the hospitals fetched at start-up and the search words, kept
 * across starts.
 */
public class DbEvent extends Event {

	private static final String HISTORY_KEYS = "history_keys";

	public void saveHospital(Hos hospital) {
		hospitals().edit().putString(hospital.getHospitalCode(), JSON.toJSONString(hospital)).commit();
	}

	/**
	 * The stored hospital, or an empty Hos when none is stored under that code.
	 */
	public Hos getHospital(String hospitalCode) {
		String json = hospitals().getString(hospitalCode, null);
		return json == null ? new Hos() : JSON.parseObject(json, Hos.class);
	}

	public List<HosParam> getHosParams(String hospitalCode) {
		return getHospital(hospitalCode).getHosParams();
	}

	/**
	 * The search words entered, the newest first.
	 */
	public List<HistoryKey> getHistoryKeys() {
		List<HistoryKey> keys = JSON.parseArray(history().getString(HISTORY_KEYS, "[]"), HistoryKey.class);
		Collections.sort(keys, new Comparator<HistoryKey>() {
			@Override
			public int compare(HistoryKey a, HistoryKey b) {
				return Long.compare(b.getTimestamp(), a.getTimestamp());
			}
		});
		return keys;
	}

	public void insertHistoryKey(HistoryKey key) {
		List<HistoryKey> keys = getHistoryKeys();
		keys.add(key);
		saveHistoryKeys(keys);
	}

	/**
	 * Deletes the entries of the key's word.
	 */
	public void deleteHistoryKey(HistoryKey key) {
		List<HistoryKey> keys = new ArrayList<HistoryKey>();
		for (HistoryKey k : getHistoryKeys()) {
			if (!k.getHistoryKey().equals(key.getHistoryKey())) {
				keys.add(k);
			}
		}
		saveHistoryKeys(keys);
	}

	/**
	 * Deletes the words entered before this time (milliseconds).
	 */
	public void deleteHistoryKeysBefore(long timestamp) {
		List<HistoryKey> keys = new ArrayList<HistoryKey>();
		for (HistoryKey k : getHistoryKeys()) {
			if (k.getTimestamp() >= timestamp) {
				keys.add(k);
			}
		}
		saveHistoryKeys(keys);
	}

	/**
	 * Deletes every search word.
	 */
	public void deleteAll() {
		saveHistoryKeys(new ArrayList<HistoryKey>());
	}

	private void saveHistoryKeys(List<HistoryKey> keys) {
		history().edit().putString(HISTORY_KEYS, JSON.toJSONString(keys)).commit();
	}

	private SharedPreferences history() {
		return MmApplication.getInstance().getSharedPreferences("mm_history", Context.MODE_PRIVATE);
	}

	private SharedPreferences hospitals() {
		return MmApplication.getInstance().getSharedPreferences("mm_hospitals", Context.MODE_PRIVATE);
	}
}
