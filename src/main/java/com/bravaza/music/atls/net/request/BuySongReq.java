/*
 * Holds the values of a song purchase: song id, total price, fee and the amount paid from the
 * balance. It has no getParam method, so its values are reachable only through the constructor,
 * getters and setters.
 */
package com.bravaza.music.atls.net.request;

/**
 * 购买音乐的请求
 */
public class BuySongReq extends BaseReq {
	
	private int song_id;
	/**
	 * The amounts are float, so a price such as 0.1 is stored only approximately.
	 */
	private float amount;//购买的总价
	private float fee;//支付的费用
	private float money;//余额支付金额
	
	
	public BuySongReq(int song_id, float amount, float fee, float money) {
		this.song_id = song_id;
		this.amount = amount;
		this.fee = fee;
		this.money = money;
	}

	public int getSong_id() {
		return song_id;
	}
	public void setSong_id(int song_id) {
		this.song_id = song_id;
	}
	public float getAmount() {
		return amount;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public float getFee() {
		return fee;
	}
	public void setFee(float fee) {
		this.fee = fee;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	
}
