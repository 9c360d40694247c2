// 替身：热修复库 nuwa 的标记类（仓库中没有），空类，只为让引用它的类能编译加载。
package cn.jiajixin.nuwa;

public class Hack {
}
