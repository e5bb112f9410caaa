package com.brireria.eadministratorconsole.mediator.binding;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for displayValue.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="displayValue">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="combobox"/>
 *     &lt;enumeration value="grid"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "displayValue")
@XmlEnum
public enum DisplayValue {

    /**
     * Constant names differ from the XML literals. The lowercase literal is what is read and
     * written.
     */
    @XmlEnumValue("combobox")
    COMBOBOX("combobox"),
    @XmlEnumValue("grid")
    GRID("grid");
    private final String value;

    DisplayValue(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match against the XML literals. Null or an unknown literal such as
     * "Grid" throws IllegalArgumentException.
     */
    public static DisplayValue fromValue(String v) {
        for (DisplayValue c: DisplayValue.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
