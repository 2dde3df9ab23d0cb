INSERT INTO T_EP_SYS_GROUP_LAYOUT (FZBS, MBNR) VALUES ('default', '<h1>工作台</h1><p>分组：<@s.property value="fzbs"/></p><p>欢迎使用。</p>');
