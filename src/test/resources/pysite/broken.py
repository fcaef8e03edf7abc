class Spider(:
