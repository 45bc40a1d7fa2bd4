package com.lanbevo.patient.activity.doctor.model;

import com.yaming.json.JsonInject;

import org.json.JSONObject;

/**
 * A doctor in a list, filled from the server's JSON by ListItemDoctor$$JsonBuilder.
 */
public class ListItemDoctor {

	public long id;
	public String photo;
	public String name;
	public String position;

	/**
	 * The fields are set by JsonInject, not by this constructor's own code.
	 */
	public ListItemDoctor(JSONObject json) {
		JsonInject.inject(this, json);
	}
}
