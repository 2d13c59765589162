/*
 * A serializable Bluetooth device record whose identity is its address alone. equals and hashCode
 * ignore name and description, so address must not be null. toString shows the name, or the
 * address when the name is null or empty.
 */
package com.norvelin.legacy.bluetooth;

import java.io.Serializable;

public class Device
    implements Serializable {
    
    public final String address;
    public final String name;
    public final String description;

    public Device( String address, String name, String description ) {
        this.address = address;
        this.name = name;
        this.description = description;
    }
    
    public String toString() {
        if ( name == null || name.length() == 0 ) {
            return address;
        } else {
            return name;
        }
    }
    
    public boolean equals( Object o ) {
        if ( o instanceof Device ) {
            return ((Device)o).address.equals(address);
        } else {
            return super.equals( o );
        }
    }
    
    public int hashCode() {
        return this.address.hashCode();
    }
}
