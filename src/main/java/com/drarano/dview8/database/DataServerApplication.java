/*
 * Spring Boot entry point that starts the dview8 data service application context.
 */
package com.drarano.dview8.database;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * description: dview8数据服务启动类
 */
@SpringBootApplication
public class DataServerApplication {

	public static void main(String[] args) {

		SpringApplication.run(DataServerApplication.class, args);
	}

}
