/*
 * Launch activity for the game; all behaviour comes from the inherited engine activity.
 */
package com.zenletro.deadlyabyss2;

import android.os.Bundle;

import com.zenletro.sbcengine.SBCEngine;

public class DeadlyAbyss2 extends SBCEngine {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
