package cn.drabetor.zone.ui.page.community.post
