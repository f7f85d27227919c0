/*
 * Caching configuration class that inherits every default from CachingConfigurerSupport.
 */
package com.drarano.dview8.database.base.cache.redis.config;

import org.springframework.cache.annotation.CachingConfigurerSupport;

public class RedisConfig extends CachingConfigurerSupport {
}
