package com.norvelin.persistence;

import com.thoughtworks.xstream.converters.SingleValueConverter;

import java.util.List;
import java.util.Map;

/**
 * This defines the interface a Persistent object must implement.
 *
 */
public interface IPersist
{

    /**
     * Method to supply the persistence mechanism for this object.
     *
     * @return the persistence mechanism for this object.
     */
    public Persister.Persistence getPersistence();

    /**
     * create a list of aliases for serialization/deserialization to short
     * names.
     * @return a map of alias to class.
     *
     */
    public Map<String, Class<?>> getAliasMap();

    /**
     * create a list of alias converters. converters will convert a field to
     * this value for serialization. Vice versa, it will inflate the value
     * on deserialization.
     * @return a List<SingleValueConverter>
     *
     */
    public List<SingleValueConverter> getConverterList();

}
