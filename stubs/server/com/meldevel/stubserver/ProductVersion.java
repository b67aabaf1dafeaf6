/*
 * Stand-in for the app's server: a product line (version) of its seeded catalogue.
 */
package com.meldevel.stubserver;

/**
 * A product line as the home page lists it (GetFirstPageM.Version): its products share the
 * versionId.
 */
public class ProductVersion {

	public String id;
	/** Same values as Product.type. */
	public String type;
	public String name;
	public String note;
}
