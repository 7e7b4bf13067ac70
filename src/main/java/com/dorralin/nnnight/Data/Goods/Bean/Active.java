package com.dorralin.nnnight.Data.Goods.Bean;

/**
 * 店准备活动数据
 */
public class Active extends Info {
}
