/*
 * Runtime-retained method marker; Persister journals proxied calls to methods whose interface
 * declaration carries it.
 */
package com.norvelin.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Transactional {}
