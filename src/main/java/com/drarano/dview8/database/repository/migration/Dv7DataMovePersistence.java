package com.drarano.dview8.database.repository.migration;

import com.drarano.dview8.common.model.basic.QueryParam;
import com.drarano.dview8.common.model.migration.MongoClientParams;
import com.drarano.dview8.common.model.migration.MongoURIParams;
import com.drarano.dview8.common.model.migration.MongoURIParamsV2;
import com.mongodb.MongoClientURI;

import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.springframework.data.mongodb.gridfs.GridFsResource;

/**
 * <p>Description: dview7 数据迁移访问层</p>
 *
 */
public interface Dv7DataMovePersistence {

    /**
     * Gt翻页查询
     * @param params MongoURIParamsV2参数
     * @param tableName 表名
     * @param pageIndex 页码
     * @param pageSize 每页数量
     */
    public void selectAllGtByPageTest(MongoURIParamsV2 params, String tableName, long pageIndex, long pageSize);

    /**
     * DBCursor翻页查询
     * @param params MongoURIParamsV2参数
     * @param tableName 表名
     * @param pageIndex 页码
     * @param pageSize 每页数量
     */
    public void selectAllDBCursorByPageTest(MongoURIParamsV2 params, String tableName, long pageIndex, long pageSize);


    /**
     * Limit翻页查询（普通翻页查询）
     * @param params MongoURIParamsV2参数
     * @param tableName 表名
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param sort 排序
     */
    public List<Document> selectFastByPage(MongoURIParamsV2 params, String tableName, long pageIndex, long pageSize, String sort);

    /**
     * 生成MongoClientURI对象
     * @param params 参数
     * @return MongoClientURI对象
     */
    public MongoClientURI createMongoClientURI(MongoURIParamsV2 params);

    /**
     * 测试MongoDB数据停是否可以成功连接并获取到db对象实例
     * 如果参数为空或者链接失败，则返回false
     * @param params 参数
     */
    public boolean testConnection(MongoURIParamsV2 params);
    /**
     * 获取集合表数量
     * @param params 参数
     * @param tableName 集合表
     */
    public long count(MongoURIParamsV2 params, String tableName);

    /**
     * 分页查询所有数据
     * @param params mongodb参数
     * @param tableName 集合表
     * @param pageIndex 页码
     * @param pageSize 分页
     */
    public List<Document> selectByPage(MongoURIParamsV2 params, String tableName, long pageIndex, long pageSize);

    /**
     * 查询所有数据
     * @param params mongodb参数
     * @param tableName 集合表
     */
    public List<Document> selectAll(MongoURIParamsV2 params, String tableName);

    /**
     * 检查连接
     */
    public boolean check(MongoURIParams params);


    /**
     * 获取表数量
     * @param params mongodb参数
     * @return 表数量
     */
    public long count(MongoClientParams params);

    /**
     * 按页查询返回文档集合
     * @param params mongodb参数
     * @param curPage 页码
     * @param pageSize 分页
     * @return 文档集合
     */
    public List<Document> selectPageByTableName(MongoClientParams params, long curPage, long pageSize);

    /**
     * 查询表下所有数据
     * @param host mongodb主机
     * @param port 端口
     * @param username 用户名
     * @param password 密码
     * @param adminDb 认证数据库
     * @param dbName 数据库
     * @param tableName 表
     * @return 文档集合
     */
    public List<Document> selectAllByTableName(String host, String port, String username, String password, String adminDb,
                                               String dbName, String tableName);

    /**
     * 获取数据表内的文档数量
     * @param host mongodb主机
     * @param port 端口
     * @param username 用户名
     * @param password 密码
     * @param adminDb 认证数据库
     * @param dbName 数据库
     * @param tableName 表
     * @return 文档数量
     */
    public long count(String host, String port, String username, String password, String adminDb,
                       String dbName, String tableName);

    /**
     * 查询表分页
     * @param host mongodb主机
     * @param port 端口
     * @param username 用户名
     * @param password 密码
     * @param adminDb 认证数据库
     * @param dbName 数据库
     * @param tableName 表
     * @param curPage 页码
     * @param pageSize 每页数量
     */
    public List<Document> selectPageByTableName(String host, String port, String username, String password, String adminDb,
                                                final String dbName, final String tableName, long curPage, long pageSize);

    /**
     * 增加查询方法，可根据条件查询
     *
     * @param params mongodb参数
     * @param tableName 集合表
     * @param condition 条件
     */
    public List<Document> selectAll(MongoURIParamsV2 params, String tableName, Map<String, Object> condition);


    /**
     * 分页查询所有数据,带条件和排序
     *
     * @param params     mongodb参数
     * @param tableName  collection表
     *
     * @param page  那一页开始
     * @param pageSize     每页个数
     * @param condition   条件
     */
    public List<Document> selectByPage(MongoURIParamsV2 params, String tableName, int page, int pageSize,
                                      Map<String, Object> condition);

    /**
     * 获取集合表数量
     * @param params mongodb参数
     * @param tableName 集合表
     * @param condition 条件
     */
    public long count(MongoURIParamsV2 params, String tableName, Map<String, Object> condition);

    /**
     * 根据多个ID批量查询
     * @param params mongodb参数
     * @param tableName 集合表
     * @param ids ID列表
     */
    public List<Document> selectByIds(MongoURIParamsV2 params, String tableName, List<String> ids);

    /**
     * 根据文件名查询文件
     * @param fileName 文件名
     * @param params MongoDB连接参数
     * @return GridFsResource对象
     */
    public GridFsResource queryFileByName(String fileName, MongoURIParamsV2 params);

    /**
     * 增加查询方法，可根据条件查询
     *
     * @param params mongodb参数
     * @param tableName 集合表
     * @param conditions  查询条件
     * @param sort 排序方式，为key-value形式，如
     *               -1 表示降序
     *               1表示升序
     */
    public List<Document> selectByCondition(MongoURIParamsV2 params,  String tableName, List<QueryParam> conditions, Map<String,Integer> sort);

    /**
     * 计算集合中符合条件的记录总数
     *
     * @param params    连接参数
     * @param tableName 集合名称
     * @param conditions 查询条件列表
     * @return 符合条件的记录总数
     */
    Long countByCondition(MongoURIParamsV2 params, String tableName, List<QueryParam> conditions);

    /**
     * 根据条件和排序方式进行分页查询
     *
     * @param params    连接参数
     * @param tableName 集合名称
     * @param conditions 查询条件列表
     * @param page      页码
     * @param pageSize  每页数量
     * @param sort      排序方式，key为排序字段,无指定默认时间排序,CreateTime,正序Asc，逆序Desc
     * @return 符合条件的文档列表
     */
    List<Document> selectByCondition(MongoURIParamsV2 params, String tableName, List<QueryParam> conditions, int page, int pageSize, Map<String, String> sort);

    /**
     * 给指定表中的某字段创建索引
     * @param tableName 集合名
     * @param params   MongoDB连接参数
     * @param fieldName 字段名
     * @param sortOrder 索引顺序
     */
    void createIndex(String tableName, MongoURIParamsV2 params, String fieldName, int sortOrder);

    /**
     * 分组查询
     * @param params mongodb参数
     * @param tableName 集合
     * @param conditions 查询条件，可以为空
     * @param groupFields 分组字段，如["DeviceId","TypeId"]
     * @return 分组结果
     */
    List<Document> selectByselectByGroup(MongoURIParamsV2 params, String tableName, List<QueryParam> conditions, List<String> groupFields);

    /**
     * 分页获取错误记录信息
     *
     * @param params    连接参数
     * @param tableName 集合名称
     * @param page      页码
     * @param pageSize  每页数量
     * @param noCreateIndex 是否创建过索引
     * @return 符合条件的文档列表
     */
    List<Document> selectErrorsByPage(MongoURIParamsV2 params, String tableName, long page, long pageSize, boolean noCreateIndex);
}
