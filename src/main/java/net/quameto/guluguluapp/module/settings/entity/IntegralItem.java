/*
 * Holds one user's points summary as a Response subclass: a grade, a talent status, an upgrade
 * score, an overall balance and six balances by category. Unlike most classes here, it has no data
 * list, so one object is one summary. Every member is a plain int field with a getter and a
 * setter.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 积分项
 */
public class IntegralItem extends Response implements Serializable {

	private static final long serialVersionUID = -8158550812222712512L;

	private int pointGrade;
	private int circleTalentStatus;
	private int upgradeScore;

	/**
	 * balance is stored on its own and is never computed from the category balances. For example,
	 * setting balance_exp to 10 leaves balance unchanged.
	 */
	private int balance;
	/**
	 * The getters and setters keep the underscore names, as in getBalance_credit.
	 */
	private int balance_credit;
	private int balance_exp;
	private int balance_interest;
	private int balance_manage;
	private int balance_share;
	private int balance_fate;

	public IntegralItem() {
		super();
	}

	/**
	 * All ten parameters are ints and are matched by position, so swapping two of them still
	 * compiles but stores the values in the wrong fields.
	 */
	public IntegralItem(int pointGrade, int circleTalentStatus,
			int upgradeScore, int balance, int balance_credit, int balance_exp,
			int balance_interest, int balance_manage, int balance_share,
			int balance_fate) {
		super();
		this.pointGrade = pointGrade;
		this.circleTalentStatus = circleTalentStatus;
		this.upgradeScore = upgradeScore;
		this.balance = balance;
		this.balance_credit = balance_credit;
		this.balance_exp = balance_exp;
		this.balance_interest = balance_interest;
		this.balance_manage = balance_manage;
		this.balance_share = balance_share;
		this.balance_fate = balance_fate;
	}

	/**
	 * Only returns the constant and does not affect serialization.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getBalance() {
		return balance;
	}

	public int getBalance_credit() {
		return balance_credit;
	}

	public int getBalance_exp() {
		return balance_exp;
	}

	public int getBalance_fate() {
		return balance_fate;
	}

	public int getBalance_interest() {
		return balance_interest;
	}

	public int getBalance_manage() {
		return balance_manage;
	}

	public int getBalance_share() {
		return balance_share;
	}

	public int getCircleTalentStatus() {
		return circleTalentStatus;
	}

	public int getPointGrade() {
		return pointGrade;
	}

	public int getUpgradeScore() {
		return upgradeScore;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setBalance_credit(int balance_credit) {
		this.balance_credit = balance_credit;
	}

	public void setBalance_exp(int balance_exp) {
		this.balance_exp = balance_exp;
	}

	public void setBalance_fate(int balance_fate) {
		this.balance_fate = balance_fate;
	}

	public void setBalance_interest(int balance_interest) {
		this.balance_interest = balance_interest;
	}

	public void setBalance_manage(int balance_manage) {
		this.balance_manage = balance_manage;
	}

	public void setBalance_share(int balance_share) {
		this.balance_share = balance_share;
	}

	public void setCircleTalentStatus(int circleTalentStatus) {
		this.circleTalentStatus = circleTalentStatus;
	}

	public void setPointGrade(int pointGrade) {
		this.pointGrade = pointGrade;
	}

	public void setUpgradeScore(int upgradeScore) {
		this.upgradeScore = upgradeScore;
	}

}
