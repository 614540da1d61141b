/*
 * Counts held in five categories (other, frozen, case, advice, molecular), mapped from JSON by
 * Gson; an int keeps its default of 0 when its key is absent.
 */
package com.ralvovio.easyui.entityClass;

import com.google.gson.annotations.SerializedName;

public class RoleBtnNumber {

	private int other;
	private int frozen;
	/**
	 * Gson reads and writes this field under the JSON key "case", because case is a Java keyword
	 * and cannot be a field name.
	 */
	@SerializedName("case")
	private int caseX;
	private int advice;
	private int molecular;

	public int getOther() {
		return other;
	}

	public void setOther(int other) {
		this.other = other;
	}

	public int getFrozen() {
		return frozen;
	}

	public void setFrozen(int frozen) {
		this.frozen = frozen;
	}

	public int getCaseX() {
		return caseX;
	}

	public void setCaseX(int caseX) {
		this.caseX = caseX;
	}

	public int getAdvice() {
		return advice;
	}

	public void setAdvice(int advice) {
		this.advice = advice;
	}

	public int getMolecular() {
		return molecular;
	}

	public void setMolecular(int molecular) {
		this.molecular = molecular;
	}

}
