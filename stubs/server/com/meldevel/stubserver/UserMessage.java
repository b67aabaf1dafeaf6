/*
 * Stand-in for the app's server: a message in a user's inbox.
 */
package com.meldevel.stubserver;

/**
 * A message the server put in a user's inbox.
 */
public class UserMessage {

	public String id;
	public String title;
	public String content;
	public long time;
	public boolean read;
}
