/*
 * getTitle returns null in this class.
 */
package com.belmetra.mobile.api;

public class InformationElement
{
    public String getTitle(){
        return null;
    }
}
