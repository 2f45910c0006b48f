/*
 * Holds one reservation line item as a name, a price and an includedInCalculation integer, used as
 * test data for template merges. The constructor is private, so instances come only from
 * createItem or the nested Builder. Their values are exposed through getters alone.
 */
package test.com.mmk.util.template.processors;

public class ReservationForTestHelper {
	
	private String name;
	private float price;
	private int includedInCalculation;
	
	private ReservationForTestHelper(String name, float price, int includedInCalculation) {
		this.name = name;
		this.price = price;
		this.includedInCalculation = includedInCalculation;
	}

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}

	public int getIncludedInCalculation() {
		return includedInCalculation;
	}
	
	/**
	 * Passes all three values through the Builder, so the result matches the arguments exactly.
	 */
	public static ReservationForTestHelper createItem(String name, float price, int includedInCalculation) {
		ReservationForTestHelper.Builder builder = new ReservationForTestHelper.Builder();
		builder
			.name(name)
			.price(price)
			.includedInCalculation(includedInCalculation);
		return builder.build();
	}
	
	public static class Builder {
		/**
		 * Any setter left uncalled keeps these defaults, giving a null name and a zero price and
		 * flag.
		 */
		private String name = null;
		private float price = 0;
		private int includedInCalculation = 0;
		
		public Builder name(String name) {
			this.name = name;
			return this;
		}
		
		public Builder price(float price) {
			this.price = price;
			return this;
		}
		
		public Builder includedInCalculation(int includedInCalculation) {
			this.includedInCalculation = includedInCalculation;
			return this;
		}
		
		public ReservationForTestHelper build() {
			return new ReservationForTestHelper(name, price, includedInCalculation);
		}
	}
	
}
