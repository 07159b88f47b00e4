/*
 * Mutable holder for one protocol status: a code, six integer slots, a text, and active and
 * warning flags; reset returns every field to zero, false or null.
 */
package com.nordezo.ctsql.impl;

class ProtocolState {
	private int code;

	private int slots[]=new int[6];

	private String text;
	private boolean active;
	private boolean warning;

	public void setCode(int c){
		this.code=c;
	}

	/**
	 * Indexes outside 0 to 5 are silently ignored here and read back as 0 by getSlot, so bad
	 * indexes never throw.
	 */
	public void setSlot(int i, int v){
		if ((i >=0) && (i < 6)) slots[i]=v;
	}

	public void setText(String s){
		this.text=s;
	}

	public void setActive(boolean b){
		this.active=b;
	}

	public void setWarning(boolean b){
		this.warning=b;
	}

	public int getCode(){
		return this.code;
	}

	public int getSlot(int i){
		if ((i >=0) && (i < 6)) return slots[i];
		else return 0;
	}

	public String getText(){
		return this.text;
	}

	public boolean isActive(){
		return active;
	}

	public boolean hasWarning(){
		return warning;
	}

	public void reset(){
		code=0;
		active=false;
		warning=false;
		slots[0]=0;
		slots[1]=0;
		slots[2]=0;
		slots[3]=0;
		slots[4]=0;
		slots[5]=0;
		text=null;
	}
}
