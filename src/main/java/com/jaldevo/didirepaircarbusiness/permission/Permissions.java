package com.jaldevo.didirepaircarbusiness.permission;

/**
 * Package-private, so only code in the permission package can use these results.
 */
enum Permissions {
    GRANTED, // 用户接受授权
    DENIED, // 用户拒绝授权
    NOT_FOUND; // Manifest中没有找到相应的权限
}
