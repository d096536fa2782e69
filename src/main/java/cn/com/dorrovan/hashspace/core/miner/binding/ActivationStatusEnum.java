/*
 * Activation states of a device, each with an integer code: 0 not active, 1 activating, 2
 * activated. valueOf(int) turns a code back into its constant.
 */
package cn.com.dorrovan.hashspace.core.miner.binding;

import java.io.Serializable;

/**
 * 设备激活状态
 */
public enum ActivationStatusEnum implements Serializable {
    /**
     * 未激活
     */
    NOT_ACTIVE(0),
    /**
     * 正在激活
     */
    ACTIVATING(1),
    /**
     * 已激活
     */
    ACTIVATED(2);

    private int typeId;

    ActivationStatusEnum(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Searches the constants one by one. An unknown code such as 5 returns null rather than
     * throwing, so callers must check the result.
     */
    public static ActivationStatusEnum valueOf(int typeId) {
        for (ActivationStatusEnum ase : ActivationStatusEnum.values()) {
            if (ase.getTypeId() == typeId) {
                return ase;
            }
        }

        return null;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

}
