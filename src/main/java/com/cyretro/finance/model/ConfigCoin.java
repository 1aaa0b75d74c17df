package com.cyretro.finance.model;

/**
 * One coin option of the remote configuration, a name and its value.
 */
public class ConfigCoin {
    private String OptionName;
    private String OptionValue;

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
