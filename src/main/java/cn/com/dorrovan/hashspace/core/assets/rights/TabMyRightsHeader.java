package cn.com.dorrovan.hashspace.core.assets.rights;

/**
 * 我的权益列表的头部条目. It carries no data: it only gives the header row its own item type.
 */
public class TabMyRightsHeader {
}
