package com.cyretro.finance.model;

/**
 * One option of the server's option list, a name and its value as text.
 */
public class DBOption {
    private String OptionName;
    private String OptionValue;

    public boolean getOptionValueAsBoolean() {
        return "true".equalsIgnoreCase(OptionValue);
    }

    /**
     * 0 when the value is not a number.
     */
    public double getOptionValueAsDouble() {
        try {
            return Double.parseDouble(OptionValue);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getOptionName() {
        return OptionName;
    }

    public String getOptionValue() {
        return OptionValue;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }

    public void setOptionValue(String optionValue) {
        OptionValue = optionValue;
    }
}
