/*
 * Four US customary units. Each one converts a metric value and supplies its own symbol, the
 * symbol of the matching metric unit and a number pattern for display. Callers pass the value in
 * the metric unit that matchingMetricSymbol names.
 */
package com.pellalix.data;

public enum Unit {
	FT {
		@Override
		public double convertFromMetric(double lengthInM) {
			// E.g. 10 m gives 32.808 ft.
			return lengthInM * 3.2808;
		}

		@Override
		public String unitSymbol() {
			return "ft";
		}

		@Override
		public String format() {
			return "0";
		}

		@Override
		public String matchingMetricSymbol() {
			return "m";
		}
	},

	// US
	GAL {
		@Override
		public double convertFromMetric(double volInL) {
			// This one divides rather than multiplies, e.g. 37.8541 l gives 10 gal.
			return volInL / 3.78541;
		}

		@Override
		public String unitSymbol() {
			return "gal";
		}

		@Override
		public String format() {
			return "0";
		}

		@Override
		public String matchingMetricSymbol() {
			return "l";
		}
	},
	MI {
		@Override
		public double convertFromMetric(double lengthInKM) {
			return lengthInKM * 0.621371;
		}

		@Override
		public String unitSymbol() {
			return "mi";
		}

		@Override
		public String format() {
			return "#0.00";
		}

		@Override
		public String matchingMetricSymbol() {
			return "km";
		}
	},
	LB {
		@Override
		public double convertFromMetric(double weightInKG) {
			return weightInKG * 2.20462;
		}

		@Override
		public String unitSymbol() {
			return "lb";
		}

		@Override
		public String format() {
			return "0";
		}

		@Override
		public String matchingMetricSymbol() {
			return "kg";
		}
	};

	public abstract String unitSymbol();

	public abstract String matchingMetricSymbol();

	/**
	 * Protected, so only code in this package and the constant bodies can call it.
	 */
	protected abstract double convertFromMetric(double metricValue);

	public abstract String format();
}
