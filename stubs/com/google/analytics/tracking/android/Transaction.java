// Stand-in for Google Analytics' e-commerce Transaction and its Item, with their builders: only what InApp calls.
package com.google.analytics.tracking.android;

import java.util.ArrayList;

public class Transaction {
	private String id, affiliation;
	private long total, tax, shipping;
	private final ArrayList<Item> items = new ArrayList<>();

	private Transaction() {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	@Override
	public String toString() {
		return id + " " + affiliation + " total " + total + " tax " + tax + " shipping " + shipping + " items " + items;
	}

	public static class Builder {
		private final Transaction t = new Transaction();

		public Builder(String id, long totalCostInMicros) {
			t.id = id;
			t.total = totalCostInMicros;
		}

		public Builder setAffiliation(String affiliation) {
			t.affiliation = affiliation;
			return this;
		}

		public Builder setTotalTaxInMicros(long micros) {
			t.tax = micros;
			return this;
		}

		public Builder setShippingCostInMicros(long micros) {
			t.shipping = micros;
			return this;
		}

		/**
		 * Returns the builder's one instance, so later setters still change it; the library's
		 * build makes a new Transaction.
		 */
		public Transaction build() {
			return t;
		}
	}

	public static class Item {
		private String sku, name, category;
		private long price, quantity;

		private Item() {
		}

		@Override
		public String toString() {
			return sku + " " + name + " " + category + " price " + price + " x" + quantity;
		}

		public static class Builder {
			private final Item i = new Item();

			public Builder(String sku, String name, long priceInMicros, long quantity) {
				i.sku = sku;
				i.name = name;
				i.price = priceInMicros;
				i.quantity = quantity;
			}

			public Builder setProductCategory(String category) {
				i.category = category;
				return this;
			}

			public Item build() {
				return i;
			}
		}
	}
}
