package com.pellalix.data;

/**
 * This class gives ability to automate translation of units
 *
 */
public enum MeasurementSystem {

    /**
     * Has no units, so every lookup falls back to the metric symbol and the unconverted value.
     */
    METRIC {
        Unit[] units = new Unit[]{};

        @Override
        public Unit[] availableUnits() {
            return units;
        }

        @Override
        public String key() {
            return METRIC_PARAM;
        }
    },
    IMPERIAL {
        // Each unit is found by its matching metric symbol. A metric unit that is not listed
        // passes through unchanged.
        Unit[] units = new Unit[]{Unit.FT, Unit.GAL, Unit.LB, Unit.MI};

        @Override
        protected Unit[] availableUnits() {
            return units;
        }

        @Override
        public String key() {
            return IMPERIAL_PARAM;
        }
    },
    METRIC_FEET {
        Unit[] units = new Unit[]{Unit.FT};

        @Override
        protected Unit[] availableUnits() {
            return units;
        }

        @Override
        public String key() {
            return METRIC_FEET_PARAM;
        }
    };

    /**
     * These keys are the values stored in config and read back by getBySymbol.
     */
    public final static String METRIC_PARAM = "m";
    public final static String METRIC_FEET_PARAM = "ft";
    public final static String IMPERIAL_PARAM = "imperial";
    /**
     * @return Available units where they have matching metric symbol
     */
    protected abstract Unit[] availableUnits();

    /**
     * @return key for storing in config values
     */
    public abstract String key();

    /**
     * An unknown or null key gives METRIC_FEET, not METRIC.
     */
    public static MeasurementSystem getBySymbol(String key) {
        for (MeasurementSystem u : values()) {
            if (u.key().equals(key)) {
                return u;
            }
        }
        return METRIC_FEET;
    }

    /**
     * @param metricUnit Metric unit, eg. "m"
     * @return Get preffered text symbol for this unit system
     */
    public String getSymbolForMetric(String metricUnit) {
        Unit u = this.getUnitForMetric(metricUnit);
        if (u != null) {
            return u.unitSymbol();
        }
        return metricUnit;
    }

    /**
     * The first unit whose metric symbol matches wins. Returns null when none matches.
     */
    private Unit getUnitForMetric(String metricUnit) {
        for (Unit u : availableUnits()) {
            if (u.matchingMetricSymbol().equals(metricUnit)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Covert metric unit in measurement to current measurment system
     *
     * @param unitValue Only numbers are converted
     * @param metricUnit
     * @return
     */
    public Object convertValue(Object unitValue, String metricUnit) {
        // Float is widened to double, so a Float input comes back as a Double. Integer, Long and
        // other types are returned unchanged.
        if (unitValue instanceof Double) {
            return convertValue(((Double) unitValue).doubleValue(), metricUnit);
        } else if (unitValue instanceof Float) {
            float tmp = ((Float) unitValue).floatValue();
            return convertValue(Double.valueOf(tmp), metricUnit);
        }

        return unitValue;
    }

    /**
     * @param value      In metric
     * @param metricUnit Convert to unit
     * @return
     */
    public Double convertValue(Double value, String metricUnit) {
        Unit unitToConvert = getUnitForMetric(metricUnit);
        if (unitToConvert != null) {
            return unitToConvert.convertFromMetric(value);
        }

        return value;
    }

    public String getPreferredFormat(String metricUnit) {
        Unit unit = getUnitForMetric(metricUnit);
        if (unit != null) {
            return unit.format();
        }
        // Fallback format with two decimals when the system has no unit for this symbol.
        return "#0.00";
    }
}
